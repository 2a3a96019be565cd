// Part of the app-wall SDK stand-in: its init options (none are set by the app).
package com.prisario.appwall;

public class AppWallConfig {
}
