package app.explorer;

import androidx.databinding.ObservableField;

import java.io.File;
import java.util.List;
import java.util.Objects;

import appcore.AppRegistry;

import async.Completion;

import checks.Checks;

import coroutine.DebugInfo;
import coroutine.SuspendBlock;

import crashreport.CrashReporter;

import functions.TwoArgFunction;

import loader.LoaderHelper;
import loader.LoaderState;

import pelmevia.weblong.R;

import runtime.RuntimeSupport;

import values.UnitValue;

@DebugInfo(
        className = "pelmevia.weblong.ui.explorer.ExplorerViewModel$setupExplorer$1$1",
        fileName = "ExplorerViewModel.kt",
        lines = {},
        method = "invokeSuspend"
)
public final class LoadExplorerFilesJob extends SuspendBlock implements TwoArgFunction {

    public final ExplorerViewModel viewModel;

    public LoadExplorerFilesJob(final ExplorerViewModel viewModel, Completion<? super LoadExplorerFilesJob> completion) {
        super(2, (Completion) completion);
        this.viewModel = viewModel;
    }

    // Each call builds a fresh job bound to the same view model and runs it at once with Unit as
    // the resume value.
    @Override
    public Object invoke(Object scope, Object completion) {
        return ((LoadExplorerFilesJob) this.create(scope, (Completion) completion)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Completion<UnitValue> create(Object value, Completion<?> completion) {
        return (Completion<UnitValue>) (Completion) (new LoadExplorerFilesJob(this.viewModel, (Completion) completion));
    }

    @Override
    public final Object invokeSuspend(Object result) {
        RuntimeSupport.throwOnFailure(result);
        ExplorerViewModel viewModel = this.viewModel;

        try {
            // Any exception from listing, from the adapter or from the loader updates lands in the
            // catch below and ends in TryAgain.
            List<File> files = viewModel.explorer.listFiles(viewModel.directoryPath);
            if (files.isEmpty()) {
                LoaderHelper loader = viewModel.loader;
                String message = viewModel.appContext.getString(R.string.txt_files_not_found);
                Checks.requireValue(message, "context.getString(R.string.txt_files_not_found)");
                ObservableField text = loader.state.message;
                // This is a reference comparison, so an equal but distinct string still goes
                // through the update branch.
                if (message != text.c) {
                    text.c = message;
                    text.e();
                }
                // An empty folder shows the "files not found" text in Empty mode rather than an
                // empty list.
                loader.state.setMode(LoaderHelper.Mode.Empty);
                loader.state.refresh();
            } else {
                viewModel.adapter.replaceFiles(files);
                viewModel.loader.hide();
            }
        } catch (Exception exception) {
            Checks.requireParam(viewModel.logTag, "tag");

            // Reporting has its own try, so a missing crash component or a reporting error only
            // prints a stack trace and the loader still reaches TryAgain.
            try {
                AppRegistry registry = AppRegistry.getInstance();
                registry.ensureActive();
                CrashReporter reporter = (CrashReporter) registry.components.get(CrashReporter.class);
                // Throws NullPointerException with this message when the component is absent. The
                // inner catch handles it.
                Objects.requireNonNull(reporter, "FirebaseCrashlytics component is not present.");
                reporter.record(exception);
            } catch (Exception reportFailure) {
                reportFailure.printStackTrace();
            }

            LoaderHelper loader = viewModel.loader;
            String message = viewModel.appContext.getString(R.string.something_went_wrong);
            LoaderState state = loader.state;
            Checks.requireNotNull(message);
            ObservableField text = state.message;
            if (message != text.c) {
                text.c = message;
                text.e();
            }
            loader.state.setMode(LoaderHelper.Mode.TryAgain);
            loader.state.refresh();
        }

        return UnitValue.INSTANCE;
    }
}
