/*
 * Gson fills these fields by name from an API answer. Which lists are present depends on the call,
 * so any getter may return null. When a call fails, the app shows message in a dialog, as
 * ApiErrorTest checks with the text for category 99.
 */
package ralvabex.fancyname.stylishfonts.Model;

import java.util.ArrayList;

/**
 * An answer of the web API, read by Gson; the registration answer is also stored as JSON and read
 * back by MainActivity.
 */
public class ResponseModel {
    /**
     * Integer, not int, so a status missing from the JSON stays null instead of reading as 0.
     */
    private Integer status;
    private String message;
    private ArrayList<CategoryModel> category;
    private ArrayList<CategoryModel> suggestedApps;
    private ArrayList<CategoryModel> data;
    private AppShare appShare;
    /**
     * Sent as text. The tests compare the stored click count with the value
     * Utility.getAppShareCount returns, which decides when the share dialog appears.
     */
    private String appShareCount;
    private String backgroundImage;

    public Integer getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<CategoryModel> getCategory() {
        return category;
    }

    public ArrayList<CategoryModel> getSuggestedApps() {
        return suggestedApps;
    }

    public ArrayList<CategoryModel> getData() {
        return data;
    }

    public AppShare getAppShare() {
        return appShare;
    }

    public String getAppShareCount() {
        return appShareCount;
    }

    public String getBackgroundImage() {
        return backgroundImage;
    }

    /**
     * The texts that go with a shared image and with the save dialogs.
     */
    public static class AppShare {
        private String shareMessage;
        private String appMessage;

        public String getShareMessage() {
            return shareMessage;
        }

        public String getAppMessage() {
            return appMessage;
        }
    }
}
