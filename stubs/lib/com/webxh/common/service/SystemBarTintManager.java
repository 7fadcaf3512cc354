// Stand-in for the webxh common library's SystemBarTintManager: the app only declares a field of
// this type and never uses it.
package com.webxh.common.service;

public class SystemBarTintManager {
}
