package com.galteza.library.network;

/**
 * Represents Http response from the SessionClient.
 */
public final class HttpResponse {
    private int statusCode;
    /**
     * Null when the response body could not be read; it may also be empty.
     */
    public String body;

    /**
     * Construct http response DTO.
     *
     * @param statusCode HTTP status code
     * @param body response body
     */
    public HttpResponse(int statusCode, String body) {
        this.statusCode = statusCode;
        this.body = body;
    }
}
