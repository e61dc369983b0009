package miteren;

import miteren.launch.LaunchArgs;

public interface EventListener
{
  /**
   * Receives launch arguments; reset is declared separately from event handling.
   */
  void handleEvent(LaunchArgs event);

  void reset();
}
