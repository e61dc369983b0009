package miteren;

/**
 * Ten-field record of long values.
 */
final class LongRecord
{
  public long first;

  public long second;

  public long third;

  public long fourth;

  public long fifth;

  public long sixth;

  public long seventh;

  public long eighth;

  public long ninth;

  public long tenth;


  public LongRecord(
    long seventh,long third,long fourth,
    long ninth,long sixth,long eighth,
    long fifth,long tenth,long first,long second
    )
  {
    // Parameters arrive as seventh, third, fourth, ninth, sixth, eighth, fifth, tenth, first,
    // second, not in field order, so callers must pass them in that order.
    this.seventh=seventh;
    this.third=third;
    this.fourth=fourth;
    this.ninth=ninth;
    this.sixth=sixth;
    this.eighth=eighth;
    this.fifth=fifth;
    this.tenth=tenth;
    this.first=first;
    this.second=second;
  }
  
  
  public LongRecord()
  {}
}
