package pl.edu.sybeto.yadda.process;

/**
 * Data passed between processes, with the share (volume) of the pipeline's input it stands for.
 * Immutable: withData and withVolume return new elements.
 */
public class Element<T> {

    private final T data;
    private final double volume;

    public Element(T data, double volume) {
        this.data = data;
        this.volume = volume;
    }

    public T getData() {
        return data;
    }

    public double getVolume() {
        return volume;
    }

    public <X> Element<X> withData(X data) {
        return new Element<X>(data, volume);
    }

    public Element<T> withVolume(double volume) {
        return new Element<T>(data, volume);
    }
}
