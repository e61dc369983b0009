package miteren;

/**
 * How injected code meets the code it is put in: Call runs the hook and goes on with the method,
 * Always makes the hook's result the method's result, replacing the code it stands for.
 */
enum InjectMode
{
	Call,
	Always;
}
