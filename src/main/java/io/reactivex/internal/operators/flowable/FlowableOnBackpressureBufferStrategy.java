/*
 * Buffers upstream items in a deque for a downstream subscriber and replays them only as fast as
 * the subscriber requests. Upstream items are accepted without limit, and a full buffer is handled
 * by the overflow strategy. onNext fills the deque, and drain empties it; the deque is locked on
 * itself because these can run on different threads. A single drain runs at a time, and terminal
 * signals are delivered through drain.
 */
package io.reactivex.internal.operators.flowable;

import io.reactivex.BackpressureOverflowStrategy;
import io.reactivex.FlowableSubscriber;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.exceptions.MissingBackpressureException;
import io.reactivex.functions.Action;
import io.reactivex.internal.subscriptions.SubscriptionHelper;
import io.reactivex.internal.util.BackpressureHelper;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public final class FlowableOnBackpressureBufferStrategy<T> extends AbstractFlowableWithUpstream<T, T> {

	@Override
	protected final void subscribeActual(Subscriber<? super T> s) {
		this.source.subscribe((FlowableSubscriber<T>) new OnBackpressureBufferStrategySubscriber<T>(s, null, null, 0L));
	}

	protected FlowableOnBackpressureBufferStrategy() {
		super(null);
	}

	/**
	 * The inherited integer counts pending drain calls. Only the caller that moves it from 0
	 * emits; the others just bump it so the running loop repeats.
	 */
	static final class OnBackpressureBufferStrategySubscriber<T> extends AtomicInteger
			implements FlowableSubscriber<T>, Subscription {

		private static final long serialVersionUID = 3240706908776709697L;

		private Subscription upstream;
		private Subscriber<? super T> downstream;
		private Action onOverflow;
		private BackpressureOverflowStrategy overflowStrategy;
		private long bufferSize;
		private AtomicLong requested;
		private Deque<T> queue;
		private volatile boolean cancelled;

		private volatile boolean done;
		private Throwable error;

		OnBackpressureBufferStrategySubscriber(Subscriber<? super T> actual, Action onOverflow,
											   BackpressureOverflowStrategy overflowStrategy, long bufferSize) {
			this.downstream = actual;
			this.onOverflow = onOverflow;
			this.overflowStrategy = overflowStrategy;
			this.bufferSize = bufferSize;
			this.requested = new AtomicLong();
			this.queue = new ArrayDeque<T>();
		}

		@Override
		public final void onSubscribe(Subscription s) {
			if (SubscriptionHelper.validate(upstream, s)) {
				upstream = s;

				downstream.onSubscribe(this);
				// Upstream is asked for everything. The deque and the overflow strategy absorb any
				// gap between upstream output and downstream demand.
				s.request(Long.MAX_VALUE);
			}
		}

		@Override
		public final void onNext(T t) {
			if (done) {
				return;
			}
			boolean callOnOverflow = false;
			boolean error = false;
			Deque<T> dq = queue;

			synchronized (dq) {
				// Example with bufferSize 3 and a deque holding a, b, c when d arrives:
				// DROP_LATEST leaves a, b, d and DROP_OLDEST leaves b, c, d. Any other strategy
				// cancels upstream and signals MissingBackpressureException.
				if (dq.size() == bufferSize) {
					switch (overflowStrategy) {
						case DROP_LATEST:
							dq.pollLast();
							dq.offer(t);
							callOnOverflow = true;
							break;
						case DROP_OLDEST:
							dq.poll();
							dq.offer(t);
							callOnOverflow = true;
							break;
						default:
							error = true;
							break;
					}
				} else {
					dq.offer(t);
				}
			}

			// The overflow path does not drain; emission continues on the next request or onNext.
			// If onOverflow throws, upstream is cancelled and the failure becomes the error.
			if (callOnOverflow) {
				if (onOverflow != null) {
					try {
						onOverflow.run();
					} catch (Throwable ex) {
						Exceptions.throwIfFatal(ex);
						upstream.cancel();
						onError(ex);
					}
				}
			} else
			if (error) {
				upstream.cancel();
				onError(new MissingBackpressureException());
			} else {
				drain();
			}
		}

		@Override
		public final void onError(Throwable e) {
			if (done) {
				RxJavaPlugins.onError(e);
			} else {
				// error is written before the volatile done, so a drain that sees done also sees
				// the error.
				error = e;
				done = true;
				drain();
			}
		}

		@Override
		public final void onComplete() {
			done = true;
			drain();
		}

		@Override
		public final void request(long n) {
			if (SubscriptionHelper.validate(n)) {
				BackpressureHelper.add(requested, n);
				drain();
			}
		}

		@Override
		public final void cancel() {
			cancelled = true;
			upstream.cancel();
			// If no drain is running, cancel clears the queue itself; otherwise the running drain
			// sees cancelled and clears it. The counter is never decremented here, so later drains
			// never start.
			if (getAndIncrement() == 0) {
				clearQueue(queue);
			}
		}

		private static void clearQueue(Deque<?> dq) {
			synchronized (dq) {
				dq.clear();
			}
		}

		private void drain() {
			if (getAndIncrement() == 0) {
				Deque<T> dq = queue;
				Subscriber<? super T> actual = downstream;
				int missed = 1;

				for (;;) {
					long r = requested.get();
					long e = 0L;

					while (e != r) {
						if (cancelled) {
							clearQueue(dq);
							return;
						}

						// done is read before polling. If done was already set and the poll finds
						// nothing, no item can still be on its way, so completion is safe.
						boolean d = done;

						T v;

						synchronized (dq) {
							v = dq.poll();
						}

						boolean empty = v == null;

						if (d) {
							Throwable ex = error;
							// An error is sent at once and any buffered items are discarded.
							if (ex != null) {
								clearQueue(dq);
								actual.onError(ex);
								return;
							} else if (empty) {
								actual.onComplete();
								return;
							}
						}

						if (empty) {
							break;
						}

						actual.onNext(v);

						e++;
					}

					// This repeats the terminal checks when demand is used up, so completion or an
					// error is still delivered when nothing is requested.
					if (e == r) {
						if (cancelled) {
							clearQueue(dq);
							return;
						}

						boolean d = done;
						boolean empty;

						synchronized (dq) {
							empty = dq.isEmpty();
						}

						if (d) {
							Throwable ex = error;
							if (ex != null) {
								clearQueue(dq);
								actual.onError(ex);
								return;
							} else if (empty) {
								actual.onComplete();
								return;
							}
						}
					}

					if (e != 0L) {
						BackpressureHelper.produced(requested, e);
					}

					// A nonzero result means drain was called again during this pass, so the loop
					// reruns to pick up new demand or items.
					missed = addAndGet(-missed);
					if (missed == 0) {
						break;
					}
				}
			}
		}
	}
}
