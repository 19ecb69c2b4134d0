/*
 * A lazily created singleton map that stores objects under string keys made from the smallest
 * non-negative integer not yet in use. Both getInstance and register are synchronized, on the
 * class and on the instance respectively.
 */
package app.util3;

import java.util.HashMap;

public class ObjectRegistry {
    public HashMap<String,Object> objects = new HashMap<>();

    public synchronized  static ObjectRegistry getInstance(){
        if (instance == null){
            instance = new ObjectRegistry();
        }
        return instance;
    }
    public static ObjectRegistry instance;

    public synchronized String register(Object object){
        // The search always starts from 0. For example, with "0" and "2" present it returns "1",
        // and with "0" and "1" present it returns "2". Duplicate objects each get their own key.
        int index = 0;
        while (true){
            String key = Integer.toString(index);
            if (objects.containsKey(key)){
                index++;
            }else {
                objects.put(key,object);
                return key;
            }
        }
    }

}
