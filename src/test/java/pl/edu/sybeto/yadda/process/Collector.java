package pl.edu.sybeto.yadda.process;

import java.io.Serializable;
import java.util.*;

/** End of a test pipeline and its listener: records the data reaching it and every volume sunk. */
public class Collector<T> extends SimpleAbstractNode<T, T> implements IProcessListener {
    public final List<T> data = new ArrayList<>();
    public final List<Double> sunk = new ArrayList<>();

    public <I> IProcess<I, T> start(ISingleTargetNode<I, T> first) {
        first.setTargetNode(this);
        return first.init(new ProcessContext(new HashMap<>(), this));
    }

    @Override
    protected T doProcess(T input, Map<String, Serializable> m, IProcessListener l, ProcessingStats s) {
        data.add(input);
        return null;
    }

    @Override
    public void sinkOutput(double volume) {
        sunk.add(volume);
    }

    public double total() {
        double t = 0;
        for (double v : sunk) t += v;
        return t;
    }
}
