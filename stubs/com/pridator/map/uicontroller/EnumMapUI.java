/* Stand-in for the host's map API (the real host can't be had): only what the module calls. */
package com.pridator.map.uicontroller;

public enum EnumMapUI {
    Type_Night, Type_Light
}
