/*
 * A read-only group record with no setters, so its id, title and two URLs come only from the
 * objects built when a reply is read.
 */
package ralrovo.purchasing.models;

/**
 * A group of store items shown under one title.
 */
public class StoreItemGroup {

    private int id;
    private String title = null;
    private String description_url = null;
    private String specs_url = null;

    public StoreItemGroup() {

    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription_url() {
        return description_url;
    }

    public String getSpecs_url() {
        return specs_url;
    }
}
