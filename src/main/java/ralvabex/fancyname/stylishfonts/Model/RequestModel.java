/*
 * A mutable holder with getters and setters: every field starts null and keeps whatever its setter
 * is given. Nothing here checks or trims a value.
 */
package ralvabex.fancyname.stylishfonts.Model;

/**
 * Values sent to the web API: the typed name, the chosen category and the device's details.
 */
public class RequestModel {
    /**
     * May be blank or hold spaces. ApiErrorTest sets it to a single space to get the API's own
     * error answer, bypassing whatever the screen does with blank input.
     */
    private String name;
    private String cat_id;
    private String device_id;
    private String device_name;
    /**
     * Null until set. No setter here derives it from the others.
     */
    private String device_token;
    private String device_version;
    private String app_version;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCat_id() {
        return cat_id;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getDevice_name() {
        return device_name;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public String getDevice_token() {
        return device_token;
    }

    public void setDevice_token(String device_token) {
        this.device_token = device_token;
    }

    public String getDevice_version() {
        return device_version;
    }

    public void setDevice_version(String device_version) {
        this.device_version = device_version;
    }

    public String getApp_version() {
        return app_version;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }
}
