/*
 * Exposes a single callback, codeTiming, for a presenter to invoke on the view.
 */
package com.garteno.niustock.mvp.view;

public interface ICodeView {
    void codeTiming();
}
