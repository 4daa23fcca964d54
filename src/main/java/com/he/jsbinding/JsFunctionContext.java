/*
 * Gives a Java function called from JavaScript access to its arguments and its return value
 * through the native info handle. The getters read the argument at a given index. Each returns
 * overload pushes one value onto the engine and then commits it with JsEngine.returns(info).
 */
package com.he.jsbinding;

public class JsFunctionContext extends JsScopedContext {
    public final long info;
    public final int length;

    public JsFunctionContext(long vm_id, int ctx_id, long info, int length) {
        super(vm_id, ctx_id);
        this.info = info;
        this.length = length;
    }

    public final boolean getBoolean(int index){
        return JsEngine.getBooleanParam(info, index);
    }
    public final int getInt(int index){
        return JsEngine.getIntParam(info, index);
    }
    public final double getNumber(int index){
        return JsEngine.getNumberParam(info, index);
    }
    public final JsObject getObject(int index){
        // An id of -1 from the engine is mapped to null rather than to a JsObject.
        int obj_id = JsEngine.getObjectParam(info, id, index);
        return obj_id == -1?null:new JsObject(vm, id, obj_id);
    }
    public final String getString(int index){
        return JsEngine.getStringParam(info, index);
    }
    public final void returns(boolean boolValue){
        JsEngine.pushBoolean(boolValue);
        // The value must be pushed before returns(info) consumes it, and every overload keeps this
        // push-then-return order.
        JsEngine.returns(info);
    }
    public final void returns(int integer){
        JsEngine.pushInt(integer);
        JsEngine.returns(info);
    }
    public final void returns(double value){
        JsEngine.pushDouble(value);
        JsEngine.returns(info);
    }
    public final void returns(String value){
        // A null String or a null JsObject becomes JavaScript null rather than failing.
        if(value==null)
            JsEngine.pushNull();
        else
            JsEngine.pushString(value);
        JsEngine.returns(info);
    }
    public final void returns(JsObject obj){
        if(obj==null){
            JsEngine.pushNull();
        } else{
            JsEngine.pushObject(obj.ctx_id, obj.id);
        }
        JsEngine.returns(info);
    }
}
