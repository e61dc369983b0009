/*
 * Two modes, with ordinal 0 for ignore and 1 for syncte.
 */
package miteren;

public enum SyncMode {
    ignore,
    syncte;
}
