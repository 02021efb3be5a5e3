package pl.edu.sybeto.yadda.process;

/**
 * Told of the volume of every element that ends in a node without any output passed on.
 */
public interface IProcessListener {

    void sinkOutput(double volume);
}
