/*
 * Client-side proxy for RemoteService over an IBinder. Each method takes two pooled Parcels,
 * writes the interface token and then the argument, if there is one. It then transacts with a
 * fixed code (fetchStatus 1, lookupText 2, submitText 3), rethrows any exception the service
 * wrote, and returns the reply string. Both parcels are recycled in finally, on success and
 * failure alike.
 */
package app.ipc;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class RemoteServiceProxy implements RemoteService{
  public IBinder remote;
  public RemoteServiceProxy(IBinder remote){
    this.remote=remote;
  }

  @Override
  public IBinder asBinder(){
    return remote;
  }

  @Override
  public String submitText(String text) throws RemoteException {
    // Pooled parcels must be recycled, which the finally block does even when transact or
    // readException throws.
    Parcel local = Parcel.obtain();
    Parcel result = Parcel.obtain();

    try {
      // xor-decode the interface token
      byte[] bytes = {};
      byte[] key = {44, 81};
      int length = bytes.length;
      int keyLength = key.length;
      int index = 0;
      int keyIndex = 0;
      while (index < length) {
        if (keyIndex >= keyLength) {
          keyIndex = 0;
        }
        bytes[index] ^= key[keyIndex];
        index++;
        keyIndex++;
      }
      Charset charset = StandardCharsets.UTF_8;
      // The token goes first so that the receiving side can check which interface the call targets
      // before reading the argument.
      local.writeInterfaceToken(new String(bytes, charset));
      local.writeString(text);
      // Flag 0 makes this a blocking call that waits for the reply parcel.
      remote.transact(3,local,result,0);
      // Must come before readString, because the service writes its exception status ahead of the
      // return value.
      result.readException();
      return result.readString();
    } finally {
      result.recycle();
      local.recycle();
    }
  }

  @Override
  public String fetchStatus() throws RemoteException {
    Parcel local = Parcel.obtain();
    Parcel result = Parcel.obtain();

    try {
      byte[] bytes = {};
      byte[] key = {-95, 89};
      int length = bytes.length;
      int keyLength = key.length;
      int index = 0;
      int keyIndex = 0;
      while (index < length) {
        if (keyIndex >= keyLength) {
          keyIndex = 0;
        }
        bytes[index] ^= key[keyIndex];
        index++;
        keyIndex++;
      }
      Charset charset = StandardCharsets.UTF_8;
      local.writeInterfaceToken(new String(bytes, charset));
      // Code 1 selects fetchStatus; no argument follows the token.
      remote.transact(1,local,result,0);
      result.readException();
      return result.readString();
    } finally {
      result.recycle();
      local.recycle();
    }

  }

  @Override
  public String lookupText(String text) throws RemoteException {
    Parcel local =Parcel.obtain();
    Parcel result = Parcel.obtain();

    try {
      byte[] bytes = {};
      byte[] key = {-119, 6};
      int length = bytes.length;
      int keyLength = key.length;
      int index = 0;
      int keyIndex = 0;
      while (index < length) {
        if (keyIndex >= keyLength) {
          keyIndex = 0;
        }
        bytes[index] ^= key[keyIndex];
        index++;
        keyIndex++;
      }
      Charset charset = StandardCharsets.UTF_8;
      local.writeInterfaceToken(new String(bytes, charset));
      local.writeString(text);
      // Code 2 selects lookupText.
      remote.transact(2,local,result,0);
      result.readException();
      return result.readString();
    }finally {
      result.recycle();
      local.recycle();
    }
  }
}
