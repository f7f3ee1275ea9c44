/**
 * The app runs with real bitmaps; robolectric.properties beside this package gives it a
 * 768x1280 screen, its design size.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
package com.zenlavik;

import org.robolectric.annotation.GraphicsMode;
