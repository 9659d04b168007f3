/*
 * Stand-in for androidx.room:room-rxjava3, which the package registries here do not serve:
 * only the members that the given DAO code calls.
 */
package androidx.room.rxjava3;

import io.reactivex.rxjava3.core.Single;

import java.util.concurrent.Callable;

public final class RxRoom {
  private RxRoom() {}

  /** Runs the query on each subscription; a thrown EmptyResultSetException becomes the error. */
  public static <T> Single<T> createSingle(final Callable<? extends T> callable) {
    return Single.fromCallable(callable);
  }
}
