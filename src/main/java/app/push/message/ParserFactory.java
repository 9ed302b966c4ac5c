/*
 * Maps integer message types to parser objects. The map is filled in the constructor with defaults
 * for types 4117 and 4120 and is looked up by type, with a warning logged when no parser is
 * registered.
 */
package app.push.message;

import java.util.HashMap;

import app.push.log.PushLog;
import app.push.parser.AnimationSourceType;
import app.push.parser.MessageParser;

public final class ParserFactory {
   /**
    * A raw HashMap keyed by autoboxed Integer values.
    */
   public final HashMap parsers;
   public ParserFactory() {
      this.parsers = new HashMap();
      this.parsers.put(4117, new ConnectionHelper());
      this.parsers.put(4120, new MessageParser(1));
      PushLog.info("ParserFactory", "Default parsers registered automatically");
   }

   /**
    * Returns null for an unregistered type such as 4118, so callers must check the result.
    */
   public final AnimationSourceType getParser(int messageType) {
      AnimationSourceType parser = (AnimationSourceType)this.parsers.get(messageType);
      if (parser == null) {
         PushLog.warn("ParserFactory", "No parser found for message type: " + messageType);
      }
      return parser;
   }
}
