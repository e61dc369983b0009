package miteren.installer;

/**
 * Holds no members: its code source is the jar or class directory the installer runs from
 * (findOwnJarPath).
 */
class CodeSourceAnchor {
}
