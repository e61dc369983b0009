package miteren;

/**
 * Class carrying only the ClassFlag marker.
 */
@ClassFlag
public class MarkerClass {}
