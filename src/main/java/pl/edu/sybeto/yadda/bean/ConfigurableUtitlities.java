package pl.edu.sybeto.yadda.bean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Runs the {@link Configurable} calls over several objects. Objects that are not Configurable need
 * no preparation and count as ready; a null object is not set, which is a problem.
 */
public class ConfigurableUtitlities {

    public static void prepare(Object[] objects) throws Exception {
        for (Object o : objects) {
            if (o instanceof Configurable) {
                ((Configurable) o).prepare();
            }
        }
    }

    public static void destroy(Object[] objects) throws Exception {
        for (Object o : objects) {
            if (o instanceof Configurable) {
                ((Configurable) o).destroy();
            }
        }
    }

    /**
     * @return the problems of all the objects, or null when there are none
     */
    public static Problem[] arePrepared(Object[] objects) {
        List<Problem> problems = new ArrayList<Problem>();
        for (int i = 0; i < objects.length; i++) {
            if (objects[i] == null) {
                problems.add(new Problem("object " + i + " not set"));
            } else if (objects[i] instanceof Configurable) {
                Problem[] p = ((Configurable) objects[i]).isPrepared();
                if (p != null) {
                    Collections.addAll(problems, p);
                }
            }
        }
        return problems.isEmpty() ? null : problems.toArray(new Problem[problems.size()]);
    }
}
