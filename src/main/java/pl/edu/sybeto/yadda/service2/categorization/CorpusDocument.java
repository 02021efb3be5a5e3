package pl.edu.sybeto.yadda.service2.categorization;

/**
 * A document of a categorization corpus.
 */
public class CorpusDocument {
}
