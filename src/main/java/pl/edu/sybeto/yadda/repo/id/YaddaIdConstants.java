package pl.edu.sybeto.yadda.repo.id;

/**
 * Hierarchy levels, as held in raw_visit_stats.visit_level.
 */
public interface YaddaIdConstants {

    String ID_LEVEL_JOURNAL_ARTICLE = "bwmeta1.level.journal.article";
    String ID_LEVEL_BOOK_BOOK = "bwmeta1.level.book.book";
}
