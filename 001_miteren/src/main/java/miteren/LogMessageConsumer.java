package miteren;

import java.util.function.Consumer;

  /**
   * {@link Consumer} that passes each string message on to
   * {@link AsmUtil#emit}.
   */
final class LogMessageConsumer
  implements Consumer
{
  @Override
  public final void accept(Object message)
  {
    AsmUtil.emit((String)message);
  }




  public LogMessageConsumer(LogSink parent)
  {
    owner=parent;
  }



  private LogSink owner;
}
