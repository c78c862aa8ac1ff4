/*
 * Supplies a path node's children through a lazily cached getter: the first getChildren call runs
 * fetchChildren once, which returns a new empty list after preparing a call on the client when one
 * is given.
 */
package com.amazon.afe.utterancebuilder;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

import okhttp3.OkHttpClient;
import okhttp3.Request;

@RequiredArgsConstructor
public class ApiChildren implements ChildrenSource {
    /**
     * Lazy matters: a plain field initializer would run before the constructor assigns
     * okHttpClient, so fetchChildren would always see null.
     */
    @Getter(lazy = true)
    private final List<Node> children = fetchChildren();
    private final OkHttpClient okHttpClient;

    public List<Node> fetchChildren() {
        try {
            if (okHttpClient != null) {
                okHttpClient.newCall(
                    new Request.Builder()
                        .url("https://www.amazon.com")
                        .addHeader("Authorization", "token")
                        .get()
                    .build()
                );
            }
        } catch (Exception e) {
            System.out.println(e);
        }

        return new ArrayList<Node>();
    }
}
