// Stand-in for the webxh common library's ItemEntity: a named list item.
package com.webxh.common.entity;

public class ItemEntity {

    private final String name;

    public ItemEntity(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
