package ir.dortato.newsanalysis.util.enums;

/**
 * Declares the TimeLabel enum, whose body lists no constants.
 */
public enum TimeLabel
{
}
