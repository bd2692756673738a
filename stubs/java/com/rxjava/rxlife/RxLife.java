/*
 * Stand-in for RxLife (com.github.liujingxing.rxlife:rxlife-rxjava3), not served by the registry:
 * ties an Observable to a LifecycleOwner so that the subscription is disposed when the owner is
 * destroyed.
 */
package com.rxjava.rxlife;

import androidx.lifecycle.LifecycleOwner;

import io.reactivex.rxjava3.core.ObservableConverter;

public final class RxLife {
    private RxLife() {
    }

    public static <T> ObservableConverter<T, ObservableLife<T>> to(LifecycleOwner owner) {
        return upstream -> new ObservableLife<>(upstream, owner);
    }
}
