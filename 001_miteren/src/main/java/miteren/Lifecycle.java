package miteren;

/**
 * Two-call contract for starting and stopping a component.
 */
public interface Lifecycle
{
  void start();

  void stop();
}
