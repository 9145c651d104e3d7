/*
 * Checks that BizException.getOrPropagate returns a BizException found two causes deep. An
 * unchecked exception without one is rethrown unchanged, and a checked one is rethrown as the
 * cause of a RuntimeException. ParamException.throwException keeps its message.
 */
package com.synoren.auth.api.exception;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class ExceptionTest {

    @Test
    void getOrPropagateFindsNestedBizExceptionOrRethrowsTheOriginal() {
        BizException biz = new BizException("biz").withCode("7");
        assertSame(biz, BizException.getOrPropagate(new RuntimeException(new IllegalStateException(biz))));

        RuntimeException plain = new RuntimeException(new IllegalStateException("no biz"));
        assertSame(plain, assertThrows(RuntimeException.class, () -> BizException.getOrPropagate(plain)));

        Exception checked = new Exception("checked");
        assertSame(checked, assertThrows(RuntimeException.class, () -> BizException.getOrPropagate(checked)).getCause());
    }

    @Test
    void paramExceptionThrowsWithItsMessage() {
        assertEquals("bad id", assertThrows(ParamException.class, () -> ParamException.throwException("bad id")).getMessage());
    }
}
