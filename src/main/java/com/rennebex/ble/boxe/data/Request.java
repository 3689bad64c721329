/*
 * A command written as bytes plus its collected response, with a status tracking write and read
 * progress.
 */
package com.rennebex.ble.boxe.data;

public interface Request {

    byte[] getWriteCommand();

    enum Status {OPEN, START, PART_WROTE, WROTE, PART_READ, READ, ERROR}

    String getCommand();

    Status getStatus();

    void setStatus(Status status);

    String getResponseString();

    void setResponseRead(byte[] response);

}
