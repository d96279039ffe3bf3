package com.valmefen.bella.debug;

import android.location.Location;

/**
 * A Location whose only constructor passes a null provider name.
 */
class Logger$1 extends Location {
   protected Logger$1() {
      super((String) null);
   }
}
