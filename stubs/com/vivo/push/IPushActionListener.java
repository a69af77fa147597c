// Stand-in for vivo push's IPushActionListener: the outcome (0 = success) of a push action.
package com.vivo.push;

public interface IPushActionListener {
    void onStateChanged(int state);
}
