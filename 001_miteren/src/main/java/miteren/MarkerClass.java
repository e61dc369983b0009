package miteren;

/**
 * Class carrying only the ClassMarker marker.
 */
@ClassMarker
public class MarkerClass {}
