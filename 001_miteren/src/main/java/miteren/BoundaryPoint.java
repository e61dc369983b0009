/*
 * Two constants, Beginning and End, naming one end or the other.
 */
package miteren;

enum BoundaryPoint {

  Beginning,
  End;

}
