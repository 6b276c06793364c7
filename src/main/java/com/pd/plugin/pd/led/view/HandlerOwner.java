package com.pd.plugin.pd.led.view;

/**
 * Receives the messages that CallbackHandler forwards.
 */
interface HandlerOwner {
    /**
     * Takes no arguments, so the owner learns only that a message arrived.
     */
    void onHandlerMessage();
}
