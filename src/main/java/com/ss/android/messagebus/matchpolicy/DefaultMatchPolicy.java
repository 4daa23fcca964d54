/*
 * Expands an event object into every message type it can be delivered as: one entry for each class
 * in its superclass chain and one for each interface those classes implement, all carrying the
 * incoming type's tag. findMatchMessageTypes climbs the chain from the runtime class up to Object
 * and calls addInterfaces at each level. addInterfaces recurses into super-interfaces and shares
 * the one result list, which it also uses to skip repeats.
 */
package com.ss.android.messagebus.matchpolicy;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.messagebus.MessageType;

import java.util.LinkedList;
import java.util.List;

/**
 * 按照接口关联查找
 */
public class DefaultMatchPolicy implements MatchPolicy {
    /**
     * Static patch hook; when PatchProxy.isSupport accepts a method call against it, the patched
     * code runs and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public List<MessageType> findMatchMessageTypes(MessageType type, Object inObject) {
        if (PatchProxy
                .isSupport(new Object[]{type, inObject}, this, changeQuickRedirect, false, 48629,
                        new Class[]{MessageType.class, Object.class},
                        List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{type, inObject}, this,
                    changeQuickRedirect, false, 48629,
                    new Class[]{MessageType.class, Object.class}, List.class);
        }

        // Matching uses the runtime class of inObject; only the tag is taken from type, so its own
        // class plays no part.
        Class<?> clazz = inObject.getClass();

        List<MessageType> list = new LinkedList<>();
        // Example: for B extends A implements I, where A implements J, the list becomes B, I, I's
        // super-interfaces, A, J, Object; the loop stops because Object's superclass is null.
        while (clazz != null) {
            list.add(new MessageType(clazz, type.tag));
            addInterfaces(list, clazz, type.tag);
            clazz = clazz.getSuperclass();
        }

        return list;
    }

    private void addInterfaces(List<MessageType> list, Class<?> clazz, String tag) {

        if (PatchProxy.isSupport(new Object[]{list, clazz, tag}, this, changeQuickRedirect, false,
                48630, new Class[]{List.class, Class.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{list, clazz, tag}, this, changeQuickRedirect,
                    false, 48630, new Class[]{List.class, Class.class, String.class}, void.class);
            return;
        }
        // Guards the recursive entry; getInterfaces is never called on null.
        if (clazz == null) {
            return;
        }
        Class<?> tempClazz;
        for (Class<?> interfaceClazz : clazz.getInterfaces()) {
            // contains compares through MessageType equality; an interface it already finds is
            // skipped along with its super-interfaces, so an interface reached by two paths is
            // listed once.
            if (list.contains(new MessageType(interfaceClazz, tag))) {
                continue;
            }
            tempClazz = interfaceClazz;
            list.add(new MessageType(interfaceClazz, tag));
            // Depth-first recursion places each interface's super-interfaces right after it,
            // before the class's next direct interface.
            addInterfaces(list, tempClazz, tag);
        }
    }
}
