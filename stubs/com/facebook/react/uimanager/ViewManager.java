// Stand-in for React Native's host (com.facebook.react.uimanager): makes native views for JS components.
package com.facebook.react.uimanager;

public abstract class ViewManager {
    public abstract String getName();
}
