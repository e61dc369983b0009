package miteren;

/**
 * A subroutine (JSR/RET) of the method being analysed; MethodFrameState keeps the one each
 * instruction belongs to.
 */
public class StackValue
{
}
