/*
 * Empty class with no fields or methods.
 */
package miteren.installer;

class PlaceholderHolder {
}
