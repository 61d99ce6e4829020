/*
 * Holds a level's trigger events as short arrays, each with its state in slot 3: 0 idle, 1 active,
 * -1 disabled. activate switches on events that are not disabled. nextActiveEvent counts down slot
 * 2 and returns an event whose count has run out. isHit tests an actor against the rectangle in
 * slots 6 to 9, and disable retires an event.
 */
import java.util.Vector;

public class EventTable
{
  public short flag;
  public static final byte TYPE_ONCE = 0;
  public static final byte TYPE_REPEAT = 1;
  public static final byte TYPE_TIMED = 2;
  public static final byte STATE_IDLE = 0;
  public static final byte STATE_ACTIVE = 1;
  private Vector events = new Vector();

  /**
   * Returns the event rows for a level, or null when it has none. The arrays are built fresh on
   * each call, so the table may change them.
   */
  public static final short[][] getLevelEvents(int levelId)
  {
    short[][] eventDefs = null;
    switch (levelId) { case 2:
      eventDefs = new short[][] { { 0, 0, 0, 1, 0, 4, 2378, 240, 2500, 300, -1 }, { 0, 0, 0, 0, 0, 0, 2890, 400, 3000, 457, -1 } }; break;
    case 5:
      eventDefs = new short[][] { { 0, 0, 0, 1, 0, 1, 0, -50, 200, 320, -1 }, { 2, 20, 0, 0, 0, 2, -1 } }; break;
    case 7:
      eventDefs = new short[][] { { 0, 0, 0, 1, 0, 5, 1551, 240, 1650, 320, -1 } }; break;
    case 8:
      eventDefs = new short[][] { { 0, 0, 0, 1, 0, 10, 0, 270, 300, 320, -1 }, { 0, 0, 0, 0, 0, 7, 1300, 270, 1380, 320, -1 } }; break;
    }

    return eventDefs;
  }

  public EventTable(int levelId)
  {
    short[][] eventDefs = getLevelEvents(levelId);
    if (eventDefs != null)
      for (int i = 0; i < eventDefs.length; i++)
        events.addElement(eventDefs[i]);
  }

  public void release()
  {
    GameUtil.clearVector(events);
    events = null;
  }

  public short[] nextActiveEvent()
  {
    short[] result = null;
    // Scans from the last event backward, lowering slot 2 of each active event it passes until it
    // finds one at zero or below. That event is returned, and disabled first if slot 0 is nonzero.
    // Events whose slot 0 is zero therefore come back on every later call.
    for (int i = events.size() - 1; i >= 0; i--) {
      short[] eventData = (short[])events.elementAt(i);
      if (eventData[3] == 1) {
        if (eventData[2] <= 0)
        {
          if (eventData[0] != 0) {
            disable(eventData);
          }
          return eventData;
        }
        eventData[2] = (short)(eventData[2] - 1);
      }
    }

    return null;
  }

  public void activate(int startId, int subId)
  {
    for (int i = 0; i < events.size(); i++) {
      short[] eventData = (short[])events.elementAt(i);
      if (eventData[3] != -1)
        if (startId == eventData[0])
          if (subId == eventData[1])
            eventData[3] = 1;
    }
  }

  public boolean isHit(Actor actor, short[] eventData) {
    if (eventData[3] == -1) {
      return false;
    }
    int actorX = actor.posX;
    int actorY = actor.posY;
    int[] hitZone = new int[4];
    for (int i = 0; i < hitZone.length; i++) {
      // Slots 6 to 9 give the minimum x and y, then the maximum x and y; the test includes the
      // edges.
      hitZone[i] = eventData[(i + 6)];
    }

    if ((actorX >= hitZone[0]) && (actorX <= hitZone[2]) && (actorY >= hitZone[1]) && (actorY <= hitZone[3]))
      return true;
    return false;
  }

  public void disable(short[] eventData) {
    eventData[3] = -1;
    // In stages 1 and 6, retiring any event wakes the second event if it is still idle, so these
    // stages need at least two events.
    if ((GameCanvas.stage == 1) || (GameCanvas.stage == 6)) {
      short[] nextEvent = (short[])events.elementAt(1);
      if (nextEvent[3] == 0)
      {
        nextEvent[3] = 1;
      }
    }
  }
}
