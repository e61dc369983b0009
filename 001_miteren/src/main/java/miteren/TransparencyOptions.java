package miteren;

/**
 * Settings for transparent rendering. No setting is read yet.
 */
public class TransparencyOptions
{
}
