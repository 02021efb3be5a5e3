package pl.edu.sybeto.yadda.bean;

/**
 * Something that keeps a bean from working.
 */
public class Problem {

    private String description;

    public Problem(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
