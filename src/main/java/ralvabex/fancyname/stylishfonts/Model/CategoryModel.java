/*
 * Holds one list entry as read from the API's JSON. It has getters only, so every field is filled
 * reflectively, as Gson does, and stays null when the JSON lacks it.
 */
package ralvabex.fancyname.stylishfonts.Model;

/**
 * One entry of a list in an API answer: a category (id and title), a character image of the
 * name, or a suggested app (title, image and package).
 */
public class CategoryModel {
    private String id;
    private String title;
    private String image;
    private String appPackage;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getAppPackage() {
        return appPackage;
    }
}
