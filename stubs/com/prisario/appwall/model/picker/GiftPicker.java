// Part of the app-wall SDK stand-in: chooses one gift from the list (returns a GiftEntity or null).
package com.prisario.appwall.model.picker;

import java.util.List;

public interface GiftPicker {
    Object pick(List list);
}
