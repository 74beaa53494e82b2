/**
 * Holds the name and value of one element attribute, set only by the constructor.
 */
public class Attribute {
    private String name, value;

    public String getValue() {
        return value;
    }

    public String getName() {
        return name;
    }

    public Attribute(String name, String value) {
        this.name = name;
        this.value = value;
    }

}
