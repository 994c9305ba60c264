package com.alnora.util.xml;

import java.util.Map;

 interface FIFO extends XMLIterator {
    /**
     * This is used to append a token to the end of the FIFO.
     */
    public void add(Type type, String name, Map map);
 }
