/*
 * Coroutine body started by ExplorerViewModel.loadFiles. It lists the view model's directory once
 * and leaves the loader in one of three states. A non-empty list replaces the adapter's files and
 * hides the loader. An empty list shows the not-found text in Empty mode. Any exception is
 * reported to Crashlytics and shows the something-went-wrong text in TryAgain mode. The job reads
 * and writes only the view model it was built with.
 */
package app.explorer;

import java.io.File;
import java.util.List;
import java.util.Objects;

import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import loader.LoaderHelper;

import pelmevia.weblong.R;

@DebugMetadata(
        c = "pelmevia.weblong.ui.explorer.ExplorerViewModel$setupExplorer$1$1",
        f = "ExplorerViewModel.kt",
        l = {},
        m = "invokeSuspend"
)
public final class LoadExplorerFilesJob extends SuspendLambda implements Function2<Object, Object, Object> {

    // The view model whose explorer, loader, adapter, context and path this job uses.
    public final ExplorerViewModel viewModel;

    // Arity 2 matches Function2. The completion may be null, which is what loadFiles passes.
    public LoadExplorerFilesJob(final ExplorerViewModel viewModel, Continuation<? super LoadExplorerFilesJob> completion) {
        super(2, (Continuation) completion);
        this.viewModel = viewModel;
    }

    @Override
    public Object invoke(Object scope, Object completion) {
        // Builds a fresh job tied to the given completion and runs it at once. The scope argument
        // is not used.
        return ((LoadExplorerFilesJob) (Continuation) this.create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        // Ignores value and copies only the view model, so every run works on the same view model.
        return (Continuation<Unit>) (Continuation) (new LoadExplorerFilesJob(this.viewModel, (Continuation) completion));
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if the job was resumed with a failure. invoke always passes Unit, which does
        // not throw.
        ResultKt.throwOnFailure(result);

        try {
            // An exception from listing, from the adapter or from the loader falls to the catch
            // below.
            List<File> files = viewModel.explorer.listFiles(viewModel.directoryPath);
            if (files.isEmpty()) {
                LoaderHelper loader = viewModel.loader;
                String message = viewModel.appContext.getString(R.string.txt_files_not_found);
                Intrinsics.checkNotNullExpressionValue(message, "context.getString(R.string.txt_files_not_found)");
                loader.state.message.set(message);
                loader.state.setMode(LoaderHelper.Mode.Empty);
                loader.state.refresh();
            } else {
                viewModel.adapter.replaceFiles(files);
                viewModel.loader.hide();
            }
        } catch (Exception exception) {
            Intrinsics.checkNotNullParameter(viewModel.logTag, "tag");

            // Reporting has its own try. If Firebase is not initialized, getInstance throws, the
            // stack trace is printed, and the try-again state below still appears.
            try {
                FirebaseApp registry = FirebaseApp.getInstance();
                FirebaseCrashlytics reporter = registry.get(FirebaseCrashlytics.class);
                Objects.requireNonNull(reporter, "FirebaseCrashlytics component is not present.");
                reporter.recordException(exception);
            } catch (Exception reportFailure) {
                reportFailure.printStackTrace();
            }

            LoaderHelper loader = viewModel.loader;
            String message = viewModel.appContext.getString(R.string.something_went_wrong);
            Intrinsics.checkNotNull(message);
            loader.state.message.set(message);
            // TryAgain mode is used for every failure, whatever its cause.
            loader.state.setMode(LoaderHelper.Mode.TryAgain);
            loader.state.refresh();
        }

        return Unit.INSTANCE;
    }
}
