package miteren;

import miteren.launch.LaunchTarget;

/**
 * Callback that receives launch-target events and can be reset.
 */
public interface EventListener
{
  void handleEvent(LaunchTarget event);

  void reset();
}
