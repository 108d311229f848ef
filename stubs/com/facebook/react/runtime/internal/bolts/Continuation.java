// Stand-in for bolts' Continuation: makes a result from the finished task.
package com.facebook.react.runtime.internal.bolts;
public interface Continuation { Object then(Task<?> task) throws Exception; }
