package app.model;

/**
 * One site of a tab's list: its name, image URL and link.
 */
public class ShopItem {
    /**
     * Values are stored as given. None is checked for null or empty, and none can change after
     * construction.
     */
    private final String name;
    private final String image;
    private final String link;

    public ShopItem(String name, String image, String link) {
        this.name = name;
        this.image = image;
        this.link = link;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getLink() {
        return link;
    }
}
